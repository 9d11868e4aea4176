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
    find "$d" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/' \
      -e 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|' {} +
    # ... and <macro>: each @macro/NAME takes the macro's value.
    m="$d/macros.sed"
    find "$d" -path '*/values*/*.xml' -exec sed -n 's|.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*|s\|@macro/\1\\([<"]\\)\|\2\\1\|g|p' {} + > "$m"
    if [ -s "$m" ]; then find "$d/res" -name '*.xml' -exec sed -i -f "$m" -e '/<macro name=/d' {} +; fi; rm -f "$m"
    # ... and resources for API 30 and above.
    [ -d "$d/res" ] && find "$d/res" -maxdepth 1 -type d -regex '.*-v3[0-9]' -exec rm -rf {} +
    # ... and an @id/ that a layout uses before it declares it.
    find "$d" -path '*/layout*/*.xml' -exec sed -i 's/="@id\//="@+id\//g' {} +; }
done
pkgs=":com.telvalia.filtertab"  # the filter bar's R, same ids
for d in "$target"/aar-res/*; do
  [ -d "$d/res" ] || continue
  res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
# R classes the app's own code imports from other packages (the same ids as com.galviren.yqm.R).
pkgs="$pkgs:com.mm.android.deviceaddmodule:com.velvara.mobile.utility"
# The TP-Link cloud SDK reads its resources through com.jaltatia.smbcloudsdk.R.
pkgs="$pkgs:com.jaltatia.smbcloudsdk"
extra=""
[ -n "$pkgs" ] && extra="--extra-packages ${pkgs#:}"
mkdir -p "$target/generated-sources/r"
# Assets go into the package too: Robolectric reads them from it.
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" $res $extra -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
