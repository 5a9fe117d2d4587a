#!/bin/bash
# build-res.sh - run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has copied every AAR dependency (compile and test scope) to target/aar/. Needs: apt-get install -y aapt android-framework-res unzip
#  1. unpacks each AAR; its classes.jar (and libs/*.jar) are unzipped into target/classes, so they are on
#     the compile and test class paths;
#  2. compiles src/main/res plus every AAR's res with Debian's aapt into target/resources.ap_ (assets included)
#     and generates the R classes of the AAR packages (the app's own R.java is hand-written, so aapt's is dropped);
#  3. writes com/android/tools/test_config.properties (read by Robolectric) pointing at that apk.
set -euo pipefail
cd "$(dirname "$0")"
FW=/usr/share/android-framework-res/framework-res.apk
T=${1:-$PWD/target}
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
APP=$(pkg_of src/main/AndroidManifest.xml)
rm -rf "$T/aar-x" "$T/r-src"
mkdir -p "$T/aar-x" "$T/r-src" "$T/classes" "$T/test-classes/com/android/tools"
RES=() PKGS=()
for aar in "$T"/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt 1 rejects the <id name=".."/> shorthand of newer AARs ("Found tag id where item is expected"), and
    # Debian's framework-res (API 29) lacks android:lStar (API 31; androidx.core >= 1.7): make that a local attr,
    # which keeps the field R.styleable.ColorStateListItem_android_lStar that androidx.core's classes read.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's#<id #<item type="id" #g; s#</id>#</item>#g' \
      -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' {} +
    RES+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then PKGS+=("$(pkg_of "$d/AndroidManifest.xml")"); fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -A src/main/assets -I "$FW" -J "$T/r-src" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$T/resources.ap_"
rm "$T/r-src/${APP//.//}/R.java"
javac -nowarn -d "$T/classes" $(find "$T/r-src" -name R.java)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP
END
