#!/bin/sh
# Unpack every AAR in $AARS: classes.jar (+ libs/*.jar) into target/classes, res/ kept per library,
# then run aapt v1 once over app res + all library res, generating R.java for the app package and
# (--extra-packages) for every library package, plus the resources.ap_ that Robolectric loads.
# usage: aar-prep.sh <basedir> <builddir> <framework-res.apk>
set -eu
BASE=$1; OUT=$2; FRAMEWORK=$3
AARS=$OUT/aars; LIBS=$OUT/aar-libs; CLASSES=$OUT/classes; GEN=$OUT/generated-sources/aapt
mkdir -p "$LIBS" "$CLASSES" "$GEN"
RES_ARGS=""; PKGS=""
for aar in "$AARS"/*.aar; do
  name=$(basename "$aar" .aar); dir=$LIBS/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$CLASSES" && jar xf "$j")
    done
    # aapt v1 compatibility fixes for AGP/aapt2-era values.xml:
    #  <id name="x"/>                      -> <item type="id" name="x"/>   (aapt2 shorthand)
    #  <attr format=".." name="android:y"/> -> <attr name="android:y"/>   (aapt1 reads it as a redefinition)
    for v in "$dir"/res/values*/*.xml; do
      [ -f "$v" ] && sed -i -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' "$v"
    done
    #  layouts: forward references "@id/x" (id created later in the file) -> "@+id/x"
    for v in "$dir"/res/layout*/*.xml; do
      [ -f "$v" ] && sed -i -e 's/"@id\//"@+id\//g' "$v"
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS="$RES_ARGS -S $dir/res"; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && PKGS="${PKGS:+$PKGS:}$pkg"
done
rm -rf "$CLASSES/META-INF/MANIFEST.MF"
echo "aar-prep: extra packages: $PKGS"
# app res first: with several -S, aapt v1 gives the first directory priority
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --extra-packages "$PKGS" \
  -J "$GEN" -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" $RES_ARGS \
  -I "$FRAMEWORK" -F "$OUT/resources.ap_"
