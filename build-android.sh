#!/usr/bin/env bash
# Called by Maven (pom.xml). "main": unpacks the support library AARs that Maven copied to
# target/aars/main into target/classes, then makes R and the resource package target/app.ap_
# with Debian's aapt from src/main/res and the AARs' res. "test": unpacks target/aars/test into
# target/test-classes.
set -euo pipefail
mode=$1
classes=target/classes
[ "$mode" = test ] && classes=target/test-classes
mkdir -p "$classes"

res=(-S src/main/res)
packages=()
for aar in target/aars/"$mode"/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
[ "$mode" = test ] && exit 0

mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J target/generated-sources/r -F target/app.ap_
