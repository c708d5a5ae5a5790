#!/usr/bin/env bash
# Puts the classes of the unpacked AARs on the class path and makes R and the resource package
# with aapt, for the app and for each AAR with resources; then tells Robolectric where they are.
# $1: the build folder (target).
set -euo pipefail
cd "$(dirname "$0")/.."
out=$(cd "$1" && pwd)
base=$(pwd)
framework=/usr/share/android-framework-res/framework-res.apk

# unzips a jar's classes into a folder; a jar with none is passed over
unjar() { [ ! -f "$1" ] || unzip -qqo "$1" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; }

mkdir -p "$out/classes" "$out/aar-test-classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
for aar in "$out"/aar/*.aar "$out"/aar-test/*.aar; do
  [ -f "$aar" ] || continue
  [ -d "${aar%.aar}" ] || unzip -qo "$aar" -d "${aar%.aar}"
done
res_args=()
packages="com.quanovo.commonlib"
for dir in "$out"/aar/*/; do
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do unjar "$jar" "$out/classes"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages:$package"
  fi
done
for dir in "$out"/aar-test/*/; do
  unjar "$dir/classes.jar" "$out/aar-test-classes"
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages "$packages"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.quanovo.koudaimaster
PROPS
