#!/bin/sh
# Android steps of the Maven build (run by maven-antrun-plugin at generate-sources):
# puts the classes of the support AARs on the class path, takes the two indicator classes and
# the resources of the ViewPagerIndicator apklib, and packages the resources with aapt keeping
# the ids of the committed R.java, for Robolectric.
# Arguments: project dir, build dir, framework-res.apk.
set -e
base=$1; out=$2; framework=$3
pkg=com.zenvatra.cartamenu.tamburrelli2phone
rjava=$base/src/main/java/com/zenvatra/cartamenu/tamburrelli2phone/R.java
res=$base/src/main/res
vpi=$out/vpi
pins=$out/res-pins

# 1. Classes of every AAR into target/classes
mkdir -p "$out/classes" "$out/aar-jars"
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  if [ ! -f "$out/aar-jars/$name.jar" ]; then
    unzip -p "$aar" classes.jar > "$out/aar-jars/$name.jar" || true
    if [ -s "$out/aar-jars/$name.jar" ]; then (cd "$out/classes" && unzip -qo "$out/aar-jars/$name.jar" -x 'META-INF/*' || true); fi
  fi
done

# 2. The indicator sources and resources of the apklib
mkdir -p "$vpi" "$out/generated-sources/vpi" "$out/generated-sources/r"
unzip -qo "$out"/aars/com.viewpagerindicator.library-*.apklib 'res/*' \
  'src/com/viewpagerindicator/CirclePageIndicator.java' 'src/com/viewpagerindicator/PageIndicator.java' -d "$vpi"
cp -r "$vpi/src/com" "$out/generated-sources/vpi/"

# 3. public.xml: pins every resource that R.java names and the res folders define
mkdir -p "$pins/values"
{
  for d in "$res" "$vpi/res"; do
    [ -d "$d" ] || continue
    for f in "$d"/*/*; do
      dir=$(basename "$(dirname "$f")"); type=${dir%%-*}; name=$(basename "$f"); name=${name%%.*}
      [ "$type" = values ] || echo "def $type $name"
    done
    cat "$d"/values*/*.xml 2>/dev/null | tr '\n' ' ' | sed 's/</\n</g' | sed -n \
      -e 's/^<\(string\|color\|dimen\|bool\|integer\|style\|attr\)[^>]* name="\([^":]*\)".*/def \1 \2/p' \
      -e 's/^<item[^>]* type="\([a-z]*\)"[^>]* name="\([^"]*\)".*/def \1 \2/p' \
      -e 's/^<item[^>]* name="\([^"]*\)"[^>]* type="\([a-z]*\)".*/def \2 \1/p'
  done
  sed -n 's/^ *public static final class \([a-z]*\) .*/class \1/p; s/^ *public static final int \([A-Za-z0-9_]*\)=\(0x[0-9a-f]*\);.*/int \1 \2/p' "$rjava"
} | awk '
  $1 == "def" { n = $3; if ($2 == "style") { u = n; gsub(/\./, "_", u); style[u] = n } else def[$2 SUBSEP n] = 1; next }
  $1 == "class" { type = $2; next }
  $1 == "int" && type == "id" { ids = ids sprintf("  <item type=\"id\" name=\"%s\"/>\n  <public type=\"id\" name=\"%s\" id=\"%s\"/>\n", $2, $2, $3); next }
  $1 == "int" && type == "style" { if ($2 in style) pub = pub sprintf("  <public type=\"style\" name=\"%s\" id=\"%s\"/>\n", style[$2], $3); next }
  $1 == "int" && ((type SUBSEP $2) in def) { pub = pub sprintf("  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, $2, $3) }
  END { printf "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Made by build/android.sh from R.java -->\n<resources>\n%s%s</resources>\n", ids, pub }
' > "$pins/values/public.xml"

# 4. Package the resources; write the indicator library its R
set -- -S "$pins"
[ -d "$res" ] && set -- "$@" -S "$res"
aapt package -f --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "$@" -S "$vpi/res" \
  -I "$framework" -F "$out/app.ap_" -m -J "$out/generated-sources/r" --custom-package com.viewpagerindicator

# 5. Where Robolectric finds them
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$pkg
PROPS
