#!/bin/sh
# Unpacks every AAR that Maven copied into $1 and links the app's resources with theirs by aapt:
# R for the app and for each AAR's package (into $2/generated-sources/r), the resource apk that
# Robolectric loads ($2/app.apk) and the test_config.properties that hands it to Robolectric.
set -e
aars=$1 target=$2 framework=$3
res="" packages=""
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] || (mkdir -p "$dir" && cd "$dir" && jar xf "$aar")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
        packages="$packages:$package"
        # The androidx AARs that Firebase brings hold the support library's resources again under
        # their new packages, and linking both clashes: their R classes get the support ones.
        case $package in androidx.*) ;; *) res="$res -S $dir/res" ;; esac
    fi
done
mkdir -p "$target/generated-sources/r" "$target/robolectric/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I "$framework" --extra-packages "${packages#:}" -J "$target/generated-sources/r" -F "$target/app.apk"
cat > "$target/robolectric/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$target/app.apk
android_custom_package=com.lantevel.tahminler
PROPERTIES
