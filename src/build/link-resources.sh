#!/bin/bash
# Does what the Android Gradle plugin would: unpacks the AARs that Maven resolved (lists written by
# maven-dependency-plugin), puts their classes on the class path and links the app's resources
# with theirs through Debian's aapt, which writes R for the app and for every library package.
set -e
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/ids/values
rm -rf $T/aar
compile=$(tr ':' '\n' < $T/aar-compile.txt)
res=()
packages=()
n=0
for aar in $compile; do
    n=$((n + 1))
    d=$T/aar/$n
    mkdir -p $d && unzip -qo "$aar" -d $d
    for jar in $d/classes.jar $d/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
    done
    if [ -d $d/res ]; then
        # aapt 1 reads neither <id> in values nor a format on a redefined android: attribute.
        find $d/res -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
        res+=(-S $d/res)
    fi
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
# AARs that only the tests use (androidx.test:monitor) go on the test class path.
for aar in $(tr ':' '\n' < $T/aar-test.txt); do
    if ! grep -qxF "$aar" <<< "$compile"; then
        unzip -p "$aar" classes.jar > $T/test-aar.jar
        unzip -qo $T/test-aar.jar -d $T/test-classes
    fi
done
# The libraries' layouts use ids before they declare them, which aapt 1 refuses.
{
    echo '<resources>'
    grep -rhoE '@\+?id/[A-Za-z0-9_]+' $T/aar/*/res | sed -E 's#@\+?id/##' | sort -u \
        | sed 's#.*#<item type="id" name="&"/>#'
    echo '</resources>'
} > $T/ids/values/ids.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -S $T/ids -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
