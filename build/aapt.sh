#!/bin/sh
# Compiles src/main/res with the AARs' resources into R.java and target/resources.ap_ (Debian's aapt).
set -e
base="$1"; target="$2"
res="-S $base/src/main/res"
for f in "$target"/aar/*.aar; do
  [ -f "$f" ] || continue
  d="$target/aar-res/$(basename "$f" .aar)"
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
    # Debian's aapt predates the <id> tag and the attributes that framework-res (API 29) lacks.
    find "$d" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +; }
done
pkgs=":com.telvalia.filtertab"  # the filter bar's R, same ids (issue 10)
for d in "$target"/aar-res/*; do
  [ -d "$d/res" ] || continue
  res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
extra=""
[ -n "$pkgs" ] && extra="--extra-packages ${pkgs#:}"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" $res $extra \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
