#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/ (classes onto the class path, res for aapt),
# compiles the app's and the libraries' resources with aapt into R sources and a resource apk,
# and tells Robolectric where they are.
set -euo pipefail
t=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

unpack() { # aar, class folder
  local dir="$t/aar/$(basename "$1" .aar)"
  unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$2"
  done
  return 0
}
res=()
for aar in "$t"/aars/*.aar; do
  unpack "$aar" "$t/classes"
  dir="$t/aar/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ]; then
    # aapt of Android 10 reads neither <id name="x"/> nor the attribute android:lStar
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g' \
      -e '/<attr name="android:lStar"\s*\/>/d' {} +
    res+=(-S "$dir/res")
  fi
done
for aar in "$t"/test-aars/*.aar; do
  unpack "$aar" "$t/test-classes"
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res[@]}" \
  --extra-packages androidx.core:androidx.recyclerview:androidx.viewpager2:androidx.fragment:androidx.savedstate:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.customview.poolingcontainer:com.bumptech.glide:com.youth.banner \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

# core reads ColorStateListItem_android_lStar, which the stripped attribute no longer gives
sed -i -E 's#^(\s*public static( final)? int )ColorStateListItem_lStar( ?= ?[0-9]+;)#&\n\1ColorStateListItem_android_lStar\3#' \
  "$t/generated-sources/r/androidx/core/R.java"

abs=$(pwd)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$abs/src/main/AndroidManifest.xml
android_resource_apk=$abs/$t/resources.ap_
android_custom_package=com.talrotro.mall
PROPS
