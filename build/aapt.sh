#!/usr/bin/env bash
# Runs at generate-sources (exec-maven-plugin), from the project base dir.
# First stages the sources: src/main/java and stubs/ -> target/src (hard links), less the first
# commit's R.java files (aapt makes R) and what build/excluded.txt still leaves out.
# Inputs: target/aar-main.txt, target/aar-test.txt (AAR paths, one a line, from dependency:build-classpath)
# Does:  unpack each AAR; classes.jar (+ libs/*.jar) -> target/classes (main) or target/test-classes (test-only);
#        aapt: app res + every main AAR's res -> R.java for the app and each AAR package, and target/resources.ap_;
#        writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf $T/src; mkdir -p $T/src
cp -al src/main/java/. $T/src/
[ -d stubs ] && cp -al stubs/. $T/src/
rm -f $T/src/com/jalvazo/parent/R.java $T/src/com/jalvazo/liketime/R.java \
      $T/src/com/eldalin/base/R.java $T/src/com/jalvazo/apiclient/R.java
{ grep -v '^[[:space:]]*\(#\|$\)' build/excluded.txt || true; } | while read -r p; do rm -rf "$T/src/$p"; done

mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
unpack() { # aar-path dest-classes-dir
  local aar=$1 dest=$2 d
  d=$T/aars/$(basename "$aar" .aar)
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    # aapt v1 quirks: it wants <item type="id"> not <id>, and no format= on android: attrs in styleables
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
      # resource dirs for API > 29 (e.g. values-v31 with @android:color/system_*): aapt's framework is Android 10
      for r in "$d"/res/*-v[0-9]*; do
        if [ -d "$r" ] && [ "${r##*-v}" -gt 29 ] 2>/dev/null; then rm -rf "$r"; fi
      done
      # forward references to ids declared later in a layout: aapt v1 needs @+id
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    # whole jar, META-INF/*.kotlin_module included (Kotlin needs them)
    if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
  done
  rm -f "$dest/module-info.class" "$dest/META-INF/MANIFEST.MF"
  echo "$d"
}

RES=(-S src/main/res)
[ -d src/main/assets ] && RES+=(-A src/main/assets)
PKGS=()
tr ':\n' '\n\n' < $T/aar-main.txt | grep -v '^$' > $T/aar-main.lst || true
while read -r aar; do
  d=$(unpack "$aar" $T/classes)
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done < $T/aar-main.lst
tr ':\n' '\n\n' < $T/aar-test.txt | grep -v '^$' | grep -vxF -f $T/aar-main.lst | while read -r aar; do
  unpack "$aar" $T/test-classes >/dev/null
done

EXTRA=$(printf '%s\n' com.jalvazo.liketime com.eldalin.base com.jalvazo.apiclient com.zhihu.matisse "${PKGS[@]}" | sort -u | paste -sd: -)
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay \
  -M $MANIFEST "${RES[@]}" -I $FRAMEWORK \
  -J $T/generated-sources/r --extra-packages "$EXTRA" \
  -F $T/resources.ap_

APP_PKG=$(grep -o 'package="[^"]*"' $MANIFEST | head -1 | cut -d'"' -f2)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
P
