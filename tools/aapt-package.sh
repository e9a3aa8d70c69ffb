#!/bin/bash
# Builds R.java (app package, its module packages, and every AAR's package) and target/resources.ap_
# with Debian's aapt from src/main/res plus the AARs' res. aapt 1 can't read some AAR resources
# as written; the unpacked copies under target/ are rewritten first (see the comments below).
set -e
B="$1"; FW="$2"; T="$B/target"
OUT="$T/generated-sources/r"; rm -rf "$OUT"; mkdir -p "$OUT"
RES_ARGS=(); PKGS=(com.vallevan.message ixnerix.com.exoplayerlib yst.vodjk.library yst.ixnerix.library)
for dir in "$T"/aars-unpacked/main/*/; do
  # the old support library is on the class path for its plain classes only; its res clash with androidx
  case "$dir" in *com.android.support.*) continue ;; esac
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  if [ ! -f "$dir/.rewritten" ]; then
    # <id name="x"/> in values: aapt 1 wants <item type="id" .../>
    grep -rl '<id name=' "$dir/res" --include='*.xml' | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
    # a format on a framework attr inside declare-styleable: "already defined"
    grep -rl '<attr format=[^>]*name="android:' "$dir/res" --include='*.xml' | xargs -r sed -i -E 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g'
    grep -rl 'name="android:[^"]*" format=' "$dir/res" --include='*.xml' | xargs -r sed -i -E 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
    # android:lStar (API 31) is unknown to the API 29 framework-res: keep the R field name core reads
    grep -rl 'android:lStar' "$dir/res" --include='*.xml' | xargs -r sed -i -E 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g; s#android:lStar="[^"]*"##g; s#<item name="android:lStar">[^<]*</item>##g'
    # library layouts that name @id/x before @+id/x
    [ -d "$dir/res/layout" ] && find "$dir/res" -path '*/layout*' -name '*.xml' | xargs -r sed -i 's#"@id/#"@+id/#g'
    touch "$dir/.rewritten"
  fi
  RES_ARGS+=(-S "$dir/res")
done
IFS=: EXTRA="${PKGS[*]}"; unset IFS
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${RES_ARGS[@]}" \
  -I "$FW" -J "$OUT" --extra-packages "$EXTRA" -F "$T/resources.ap_"
