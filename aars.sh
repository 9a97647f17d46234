#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unzips the AARs that copy-dependencies put in
# target/aars, puts their classes in target/classes, and links the app's resources with theirs
# through aapt into target/resources.apk and the R sources in target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/generated-sources/r
packages=()
res=()
for aar in $t/aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ ! -f "$jar" ] || unzip -qo "$jar" -d $t/classes -x 'META-INF/*' || [ $? = 11 ] # 11: a jar of no classes
  done
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
