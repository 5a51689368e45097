#!/usr/bin/env bash
# Unpacks the aars that maven copied to target/aar, puts their classes where javac and surefire see
# them, and makes R and target/resources.ap_ with Debian's aapt.
set -eu
cd target
fw=/usr/share/android-framework-res/framework-res.apk
args=() pkgs=
for a in aar/*/*.aar; do
    d=${a%.aar}
    rm -rf "$d" && unzip -qo "$a" -d "$d"
    out=classes; [[ $a == aar/test/* ]] && out=test-classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $out
    done
    if [ -d "$d/res" ]; then
        # aapt1 does not read <id name="x"/>.
        find "$d/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        args+=(-S "$d/res")
        pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
    fi
    [ -d "$d/assets" ] && args+=(-A "$d/assets")
done

# androidx.core declares android:lStar (API 31), which Debian's API 29 framework-res lacks.
mkdir -p lstar/res/values
echo '<manifest package="android"/>' > lstar/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
    > lstar/res/values/attrs.xml
aapt package -f -x -M lstar/AndroidManifest.xml -S lstar/res -F lstar.apk

mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${args[@]}" \
    -I $fw -I lstar.apk --extra-packages "${pkgs#:}" -J generated-sources/r -F resources.ap_ \
    2> >(grep -v ResourceType >&2)
