#!/usr/bin/env bash
# Resource step of the build (run by Maven in generate-sources, from the project root):
# - puts the classes of every AAR dependency on the class path (main AARs into target/classes,
#   test-only AARs into target/test-classes);
# - runs Debian's aapt over src/main/res, src/main/assets, the manifest and the AARs' res/,
#   writing R.java for the app, for every other R package that the code imports and for each AAR's
#   package, and the resource APK that Robolectric loads (TARGET/resources.ap_, named in
#   TARGET/test-classes/com/android/tools/test_config.properties);
# - writes com.baidu.consult.usercenter.R2 with the same ids as its R.
# Usage: build/resources.sh [TARGET]   (the build folder, target by default)
set -euo pipefail
cd "$(dirname "$0")/.."

target=$(mkdir -p "${1:-target}" && cd "${1:-target}" && pwd)
aars=$target/aar
work=$target/aar-unpacked
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
# R packages that the code imports beside the manifest's own.
app_packages="com.baidu.consult.core com.baidu.consult.home com.baidu.consult.question
com.baidu.consult.order com.baidu.consult.usercenter com.baidu.consult.video com.baidu.consult.wallet
com.baidu.consult.discovery com.baidu.consult.feed com.baidu.common com.baidu.common.widgets"

mkdir -p "$target/classes" "$target/test-classes" "$work" "$gen"

unpack() { # $1 = aar, $2 = folder that gets its classes
    local aar=$1 dest=$2 name
    name=$(basename "$aar" .aar)
    rm -rf "${work:?}/$name"
    mkdir -p "$work/$name"
    unzip -q -o "$aar" -d "$work/$name"
    for jar in "$work/$name/classes.jar" "$work/$name"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    return 0
}

extra=""
res_args=()
for aar in "$aars"/main/*.aar; do
    unpack "$aar" "$target/classes"
    name=$(basename "$aar" .aar)
    if [ -d "$work/$name/res" ]; then
        res_args+=(-S "$work/$name/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/$name/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && extra="$extra $pkg"
    fi
done
for aar in "$aars"/test/*.aar; do
    [ -f "$aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

extra="$extra $app_packages"
extra=$(echo $extra | tr ' ' '\n' | sort -u | paste -sd: -)

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" "${assets[@]}" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$gen" -F "$target/resources.ap_"

r=$gen/com/baidu/consult/usercenter
sed -e 's/public final class R {/public final class R2 {/' "$r/R.java" > "$r/R2.java"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.baidu.consult
EOF
