#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar*, compiles src/main/res and each AAR's res/ with Debian's aapt into R classes and a
# resources apk, puts each AAR's classes where javac and the tests see them, and writes
# Robolectric's test_config.properties. Run by Maven (exec-maven-plugin) at generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
res=(-S src/main/res) pkgs=()
for a in $t/aar/*.aar $t/aar-test/*.aar; do
  d=${a%.aar}; [ "$a" -nt "$d" ] && rm -rf "$d" && unzip -qo "$a" -d "$d"
done
for d in $t/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -x 'META-INF/*' -d $t/classes; done
done
for d in $t/aar-test/*/; do
  for j in "$d"classes.jar; do [ -f "$j" ] && unzip -qqo "$j" -x 'META-INF/*' -d $t/test-classes; done
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ralveren.shs
P
