#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run in generate-sources):
# unpacks the AARs' classes into target/classes (support first, androidx after, so androidx wins),
# compiles the AARs' and the app's resources with aapt2 and links them into target/resources.ap_
# and R.java for every package whose R the code names.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aarx $T/classes $T/aapt $T/generated-sources/r
# packages whose R the code names (besides com.milavan.station, the manifest's own)
APP_PACKAGES=$(tr -s ' \n' '::' < build/r-packages.txt | sed 's/:$//')

order() {  # support and android.arch first, androidx after
  ls $T/aar/*.aar | grep -v '/androidx\.' || true
  ls $T/aar/*.aar | grep '/androidx\.' || true
}

for aar in $(order); do
  name=$(basename "$aar" .aar)
  dir=$T/aarx/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # androidx core's android:lStar is API 31; the framework apk is API 29: it becomes an own attr
    if [ -d "$dir/res" ]; then
      { grep -rl 'android:lStar' "$dir/res" || true; } | while read -r f; do
        sed -i -e '/<attr name="android:lStar"\/>/d' -e 's/android:lStar=/app:lStar=/g' "$f"
        grep -q 'xmlns:app=' "$f" || sed -i '0,/xmlns:android="[^"]*"/s//& xmlns:app="http:\/\/schemas.android.com\/apk\/res-auto"/' "$f"
      done
    fi
    touch "$dir/.done"
  fi
  if [ ! -f "$dir/.unpacked" ] || [ ! -d $T/classes/androidx ]; then
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -q -o "$j" -x 'META-INF/*' -d $T/classes || [ $? -eq 11 ]  # 11: the jar has no META-INF
    done
    touch "$dir/.unpacked"
  fi
done

# support AARs: an attr that androidx also defines is dropped (top level) or made a plain reference (in a styleable)
python3 build/support-attrs.py $T/aarx

RES_ARGS=()
EXTRA=$APP_PACKAGES
for aar in $(order); do
  name=$(basename "$aar" .aar)
  dir=$T/aarx/$name
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && EXTRA="$EXTRA:$pkg"
  [ -d "$dir/res" ] || continue
  if [ ! -f $T/aapt/$name.zip ]; then
    aapt2 compile --dir "$dir/res" -o $T/aapt/$name.zip
  fi
  RES_ARGS+=(-R $T/aapt/$name.zip)
done

rm -f $T/aapt/app.zip
aapt2 compile --dir src/main/res -o $T/aapt/app.zip
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${RES_ARGS[@]}" -R $T/aapt/app.zip -A src/main/assets \
  --extra-packages "$EXTRA" --java $T/generated-sources/r -o $T/resources.ap_ \
  --no-version-vectors --min-sdk-version 21 --target-sdk-version 34
