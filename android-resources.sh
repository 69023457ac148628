#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that target/aars holds, puts their classes in
# target/classes (those of target/test-aars in target/test-classes), compiles the app's and the
# AARs' resources with Debian's aapt 1 into target/resources.ap_ (read by Robolectric through
# test_config.properties) and compiles the libraries' R classes.
set -euo pipefail
fw=$1
t=target
rm -rf $t/aar $t/gen $t/ids
mkdir -p $t/aar $t/gen $t/ids/values $t/assets $t/classes $t/test-classes/com/android/tools
for f in $t/aars/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $t/classes; fi
  done
done
# AARs that only the tests use (androidx.test): classes only
for f in $t/test-aars/*.aar; do
  if [ ! -f $t/aars/$(basename "$f") ]; then unzip -p "$f" classes.jar > $t/test-aar.jar && unzip -qo $t/test-aar.jar -d $t/test-classes; fi
done
# aapt2-only syntax that aapt 1 rejects: <id name=".."/>, and format= on redeclared android: attrs
find $t/aar -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} +
# forward @id references in the AARs' layouts: declare every @+id of all layouts and menus
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res $t/aar/*/res | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'; } > $t/ids/values/ids.xml
res=(); pkgs=()
for d in $t/aar/*; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  p=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  # androidx.viewpager's R is committed
  if [ "$p" != androidx.viewpager ]; then pkgs+=("$p"); fi
done
aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$fw" -S src/main/res "${res[@]}" -S $t/ids \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -J $t/gen -F $t/resources.ap_
# the committed R.java is compiled instead
rm $t/gen/ru/zendafen/cfu/staff/R.java
find $t/gen -name '*.java' > $t/gen-sources.txt
javac -nowarn -encoding UTF-8 -d $t/classes @$t/gen-sources.txt
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$t/assets
android_custom_package=ru.zendafen.cfu.staff
PROPS
