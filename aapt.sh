#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path and links
# src/main/res with their resources through Debian's aapt into target/resources.ap_ and R classes.
set -e
target=$1
mkdir -p "$target/classes"
cd "$target/aar"
res='' pkgs=''
for f in *.aar; do
  n=${f%.aar}
  rm -rf "$n" && mkdir "$n" && (cd "$n" && jar xf "../$f")
  [ -f "$n/classes.jar" ] && (cd "$target/classes" && jar xf "$target/aar/$n/classes.jar")
  if [ -d "$n/res" ]; then
    # aapt1 reads ids only in the <item type="id"> form
    find "$n/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res="$res -S $target/aar/$n/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1)"
  fi
done
cd "$2"
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res $res -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_" --extra-packages "${pkgs#:}"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > "$target/test-classes/com/android/tools/test_config.properties"
