#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in target/aar, makes their res readable by Debian's aapt (v1),
# and runs aapt: R classes into target/generated-sources/r, the resource package into target/resources.ap_.
set -euo pipefail
base=$1; target=$2
fw=/usr/share/android-framework-res/framework-res.apk
app_pkg=nz.co.tallaro.flutter_endeavour
own_pkgs=com.alletec.doris.custom.ui:com.alletec.doris.ext.yossai
x=$target/aar-x; gen=$target/generated-sources/r
rm -rf "$x" "$gen"; mkdir -p "$x" "$gen" "$target/classes" "$target/test-classes"
res_args=(); pkgs=()
for scope_dir in "$target"/aar/*/; do
  scope=$(basename "$scope_dir")
  out=$target/classes; [ "$scope" = test ] && out=$target/test-classes
  for aar in "$scope_dir"*.aar; do
    [ -e "$aar" ] || continue
    d=$x/$scope/$(basename "$aar" .aar); mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -e "$j" ]; then unzip -qqo "$j" -x "META-INF/*" -d "$out" 2>/dev/null || [ $? = 11 ]; fi; done
    if [ "$scope" = test ]; then continue; fi
    if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
  done
done
# aapt2-only syntax that aapt v1 refuses (build-recipe.md section 4)
fw_attrs=$(aapt dump resources "$fw" | sed -n 's/.*android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u)
find "$x" -path '*/res/values*' -name '*.xml' -print0 | while IFS= read -r -d '' f; do
  sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g;
    s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g;
    s#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' "$f"
  for a in $(grep -o '<attr name="android:[A-Za-z0-9_]*"' "$f" | sed 's/.*android:\([^"]*\)"/\1/' | sort -u); do
    grep -qx "$a" <<<"$fw_attrs" || sed -i -E "s#<attr name=\"android:$a\"\s*/>#<attr name=\"android_$a\" format=\"float|integer|color|reference|dimension|boolean|string|fraction\"/>#g" "$f"
  done
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}:$own_pkgs")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" -I "$fw" -J "$gen" --extra-packages "$extra" \
  -F "$target/resources.ap_"
# com/telrorix/shield/downloads/R.java is hand-written with string.app_name = 0x7f130021: the build must give that id
grep -q 'app_name=0x7f130021;' "$gen/${app_pkg//.//}/R.java" || { echo "string/app_name is not 0x7f130021" >&2; exit 1; }
cfg=$target/test-classes/com/android/tools; mkdir -p "$cfg"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$base/src/main/AndroidManifest.xml" "$target/resources.ap_" "$app_pkg" > "$cfg/test_config.properties"
