#!/usr/bin/env bash
# The Android build steps Maven lacks (run by pom.xml in generate-sources, after the AARs are
# copied): unpacks each AAR, puts its classes where javac and the tests find them, makes R for the
# app and every library package with Debian's aapt, and writes the resource apk and the config
# Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
main=$base/src/main
aars=$target/aar
gen=$target/generated-sources/r
config=$target/test-classes/com/android/tools
mkdir -p "$target/classes" "$aars/classes-test" "$gen" "$config"

for aar in "$aars"/main/*.aar "$aars"/test/*.aar; do
    rm -rf "${aar%.aar}" && mkdir "${aar%.aar}" && (cd "${aar%.aar}" && jar xf "$aar")
done
res=()
pkgs=()
for dir in "$aars"/main/*/; do
    [ -f "$dir/classes.jar" ] && (cd "$target/classes" && jar xf "$dir/classes.jar")
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for jar in "$aars"/test/*/classes.jar; do
    (cd "$aars/classes-test" && jar xf "$jar")
done
rm -rf "$target/classes/META-INF" "$aars/classes-test/META-INF"

aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
    -A "$main/assets" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$main/assets
android_custom_package=com.telsalio.ombudsman
PROPS
