#!/bin/bash
# Runs in generate-sources (maven-antrun exec). Unpacks the AARs that maven-dependency-plugin copied to
# target/aar-files: their classes (META-INF too: Kotlin needs the *.kotlin_module files to find top-level
# functions) go to target/classes, their res/ is linked with the app's by Debian's aapt into one resource apk
# that Robolectric loads, and aapt writes an R class for every library package.
set -e
T=target
S=""; P=""
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename $f .aar)
  if [ ! -d $d ]; then
    mkdir -p $d; unzip -qo $f -d $d
    # aapt (v1) knows no <id name=".."/> tag and no attribute newer than API 29 (android:lStar)
    [ -d $d/res ] && find $d/res -name '*.xml' -path '*values*' -exec sed -i -e '/android:lStar/d' -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
  fi
  [ -f $d/classes.jar ] && [ ! -f $d/.unpacked ] && unzip -qo $d/classes.jar -d $T/classes && touch $d/.unpacked
  [ -d $d/res ] && S="$S -S $d/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && P="$P:$pkg"
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
# The tests' merged manifest: the app's plus the activity that ui-test-manifest (a test dependency) declares for
# createComposeRule, as Android's manifest merger
# would add it to a debug build; the resource apk is Robolectric's alone
mkdir -p $T/test-manifest
sed -n '/<activity/,/\/>/p' $T/aar/ui-test-manifest-*/AndroidManifest.xml > $T/test-activity.xml
sed -e "/<\/application>/{r $T/test-activity.xml" -e 'N}' src/main/AndroidManifest.xml > $T/test-manifest/AndroidManifest.xml
aapt package -f -m --auto-add-overlay --no-version-vectors -M $T/test-manifest/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${P#:}" \
  -J $T/generated-sources/r -F $T/resources.ap_
# The app's own R is the committed src/main/java/com/zaldenia/flashcards/R.java (same ids, kept by res/values/public.xml)
rm -f $T/generated-sources/r/com/zaldenia/flashcards/R.java
# Robolectric (binary resource mode, its default) reads this file from the test class path
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.zaldenia.flashcards\n' \
  "$(pwd)/$T/resources.ap_" "$(pwd)/$T/test-manifest/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
