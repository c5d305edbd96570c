#!/usr/bin/env bash
# Android build step for Maven (called by pom.xml): fetches the Android libraries of
# build/android-libraries.txt into the local Maven repository (many of their poms name AARs as jars,
# so Maven can't resolve them), puts their classes where javac, kotlinc and surefire see them, makes R
# and the resources package with Debian's aapt, and writes Robolectric's test config.
set -euo pipefail
T=$(realpath "$1")
ROOT=$(pwd)
APP_PACKAGE=com.sagacom.theriver981
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/assets"

REPO="${MAVEN_REPOSITORY:-$HOME/.m2/repository}"
while IFS=: read -r group artifact version type; do
  file="$REPO/${group//.//}/$artifact/$version/$artifact-$version.$type"
  if [ ! -s "$file" ]; then
    mkdir -p "$(dirname "$file")"
    curl -fsSL --retry 3 -o "$file.part" "https://repo.maven.apache.org/maven2/${group//.//}/$artifact/$version/$artifact-$version.$type"
    mv "$file.part" "$file"
  fi
  if [ "$type" = jar ]; then
    unzip -q -o "$file" -d "$T/classes"
    continue
  fi
  d="$T/aar/$artifact-$version"
  unzip -q -o "$file" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$T/assets/"; fi
done < "$ROOT/build/android-libraries.txt"

rm -f "$T"/classes/META-INF/MANIFEST.MF "$T"/classes/META-INF/*.{SF,RSA,DSA}

# Library resources that aapt v1 with the API 29 framework rejects.
rm -rf "$T"/aar/*/res/*-v3?
find "$T"/aar/*/res -name '*.xml' -print0 | xargs -0 perl -0pi -e '
  s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
  s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g;
  s/(<attr\b[^>]*?name="android:[^"]*"[^>]*?)\s+format="[^"]*"/$1/g;
  s/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?name="android:[^"]*")/$1$2/g;
  s/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
'
find "$T"/aar/*/res/layout* -name '*.xml' -print0 2>/dev/null | xargs -0 -r sed -i 's/"@id\//"@+id\//g'
# aapt2 macros (material): replace each @macro/NAME by its value, then drop the definitions.
for res in "$T"/aar/*/res; do
  files=$(grep -rl '<macro ' "$res" || true)
  [ -z "$files" ] && continue
  perl -0ne 'while (/<macro name="([^"]+)">([^<]*)<\/macro>/g) { print "$1\t$2\n" }' $files > "$T/macros.tsv"
  grep -rl '@macro/' "$res" | xargs -r perl -pi -e '
    BEGIN { open(M, "<", "'"$T"'/macros.tsv"); while (<M>) { chomp; my ($k, $v) = split /\t/; $m{$k} = $v } }
    s/\@macro\/([A-Za-z0-9_.]+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge'
  perl -0pi -e 's/\s*<macro name="[^"]+">[^<]*<\/macro>//g' $files
done

resdirs=()
for d in "$T"/aar/*/res; do [ -d "$d" ] && [ -n "$(ls -A "$d")" ] && resdirs+=(-S "$d"); done
assets=()
[ -d "$ROOT/src/main/assets" ] && cp -r "$ROOT/src/main/assets/." "$T/assets/"
aapt package -f -m --no-crunch --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" -I "$FRAMEWORK" -S "$ROOT/src/main/res" "${resdirs[@]}" \
  -A "$T/assets" -J "$T/generated-sources/r" -F "$T/resources.ap_"

# Library code reads its own package's R: each such R extends the app R's classes, whose inner classes
# are made non-final for that.
APP_R="$T/generated-sources/r/${APP_PACKAGE//.//}/R.java"
sed -i 's/public static final class /public static class /' "$APP_R"
types=$(grep -oE 'public static class [a-z]+' "$APP_R" | awk '{print $4}')
for m in "$T"/aar/*/AndroidManifest.xml; do
  grep -oE 'package="[^"]+"' "$m" | head -1 | cut -d'"' -f2
done | sort -u | while read -r pkg; do
  [ "$pkg" = "$APP_PACKAGE" ] && continue
  dir="$T/generated-sources/r/${pkg//.//}"
  mkdir -p "$dir"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for t in $types; do echo "  public static class $t extends $APP_PACKAGE.R.$t {}"; done
    echo "}"
  } > "$dir/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
