#!/usr/bin/env bash
# The Android part of the Maven build, run by exec-maven-plugin in generate-sources (see pom.xml):
#  1. unpacks every resolved AAR, renames support-library names in its classes (jetifier.map) and puts the
#     classes into CLASSES_DIR (the one directory on every class path);
#  2. links the app's res/ with the AARs' res/ through Debian's aapt: R.java for the app and every AAR
#     package, and the resources apk that Robolectric reads (test_config.properties);
#  3. un-shades the kotlin-android-extensions compiler plugin for kotlin-maven-plugin.
set -euo pipefail

FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-prep: aapt or framework-res.apk missing: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi
mkdir -p "$WORK_DIR/aars" "$CLASSES_DIR" "$GEN_DIR" "$TEST_CLASSES_DIR/com/android/tools"

# 1. AARs
unpack() {  # prints the unpacked directory of an AAR
  local aar=$1 rel id dir
  rel=${aar#"$M2_REPO"/}
  id=$(dirname "$(dirname "$(dirname "$rel")")" | tr / .)_$(basename "$aar" .aar)
  dir="$WORK_DIR/aars/$id"
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    if command -v "${UNZIP:-unzip}" >/dev/null 2>&1; then
      "${UNZIP:-unzip}" -q -o "$aar" -d "$dir"
    else
      (cd "$dir" && jar xf "$aar")
    fi
    touch "$dir/.unpacked"
  fi
  echo "$dir"
}
split() { tr ':' '\n' < "$1" | grep -v '^$' || true; }

main_dirs=()
while read -r aar; do main_dirs+=("$(unpack "$aar")"); done < <(split "$AARS_MAIN")
all_dirs=()
while read -r aar; do all_dirs+=("$(unpack "$aar")"); done < <(split "$AARS_ALL")

stamp="$CLASSES_DIR/.aar-classes"
wanted=$(printf '%s\n' "${all_dirs[@]}" | sort; md5sum "$TOOLS_DIR/jetifier.map" "$TOOLS_DIR/RemapJar.java")
if [ ! -f "$stamp" ] || [ "$(cat "$stamp")" != "$wanted" ]; then
  javac -d "$WORK_DIR/remap" "$TOOLS_DIR/RemapJar.java"
  jars=()
  for dir in "${all_dirs[@]}"; do
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && jars+=("$jar" "$(basename "$dir")")
    done
  done
  java -cp "$WORK_DIR/remap" RemapJar "$TOOLS_DIR/jetifier.map" "$CLASSES_DIR" "${jars[@]}"
  echo "$wanted" > "$stamp"
fi

# 2. aapt
res_args=()
[ -d "$RES_DIR" ] && res_args+=(-S "$RES_DIR")
packages=()
for dir in "${main_dirs[@]}"; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
asset_args=()
[ -d "$ASSETS_DIR" ] && asset_args+=(-A "$ASSETS_DIR")
rm -rf "$GEN_DIR" && mkdir -p "$GEN_DIR"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}" -I "$FRAMEWORK_RES" -J "$GEN_DIR" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  --output-text-symbols "$WORK_DIR" -F "$WORK_DIR/resources.ap_"

cat > "$TEST_CLASSES_DIR/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$WORK_DIR/resources.ap_
android_custom_package=$APP_PACKAGE
EOF

# 3. kotlin-android-extensions, built for the embeddable compiler, for the plain one
if [ ! -f "$KAE_UNSHADED_JAR" ] || [ "$KAE_JAR" -nt "$KAE_UNSHADED_JAR" ]; then
  [ -d "$WORK_DIR/remap" ] || javac -d "$WORK_DIR/remap" "$TOOLS_DIR/RemapJar.java"
  java -cp "$WORK_DIR/remap" RemapJar "$TOOLS_DIR/kotlin-android-extensions.map" "$KAE_UNSHADED_JAR" "$KAE_JAR" -
fi
