#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class path and makes R and the resources apk with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/generated-sources/r
rm -rf $T/lib-res $T/app-res
libs=()
for aar in $(tr ':' '\n' < $T/aars.txt); do
  d=$T/aars/$(basename "$aar" .aar)-$(cksum < "$aar" | cut -d' ' -f1)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  fi
  if [ -d "$d/res" ]; then
    r=$T/lib-res/$(basename "$d"); mkdir -p "$r"; cp -r "$d/res/." "$r"
    libs+=("$r")
  fi
  [ -f "$d/AndroidManifest.xml" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1 >> $T/lib-packages.tmp
done
# aapt 10 reads no newer syntax: rewrite the copies
for r in "${libs[@]}"; do
  find "$r" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  find "$r" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
done
cp -r src/main/res $T/app-res
if [ -d $T/app-res/navigation ]; then
  mkdir -p $T/app-res/xml && cp -r $T/app-res/navigation/. $T/app-res/xml/ && rm -r $T/app-res/navigation
fi
find $T/app-res -name '*.xml' -exec sed -i 's#@navigation/#@xml/#g' {} +
find $T/app-res -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
args=(-S $T/app-res); for r in "${libs[@]}"; do args+=(-S "$r"); done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW "${args[@]}" "${assets[@]}" \
  -J $T/generated-sources/r -F $T/resources.ap_
R=$T/generated-sources/r/com/evtezo/evnemex/R.java
sed -i 's/public static final class/public static class/' $R
awk '/public static class xml \{/{x=1} x{b=b $0 "\n"} {print} x&&/^    }/{x=0; sub("class xml","class navigation",b); printf "%s", b}' $R > $R.tmp && mv $R.tmp $R
classes=$(grep -o 'public static class [a-z]*' $R | awk '{print $4}')
for p in $(sort -u $T/lib-packages.tmp); do
  [ "$p" = com.evtezo.evnemex ] && continue
  f=$T/generated-sources/r/${p//.//}/R.java; mkdir -p "$(dirname $f)"
  { echo "package $p;"; echo "public final class R {"
    for c in $classes; do echo "  public static final class $c extends com.evtezo.evnemex.R.$c {}"; done
    echo "}"; } > "$f"
done
rm -f $T/lib-packages.tmp
