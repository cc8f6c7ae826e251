#!/bin/bash
# Debian's aapt 10 over the app's res and each unpacked AAR's res: R for the app (and the SoundID SDK's
# package, which reads the same resources) and for each AAR package that ships res/, and target/resources.ap_.
set -euo pipefail
FW="$1"; T="$2"; BASE="$(cd "$T/.." && pwd)"
res=(-S "$BASE/src/main/res"); pkgs=(com.zalnoria.soundid.sdk)
for d in "$T"/aar/*/; do
  [ -n "$(ls -A "${d}res" 2>/dev/null)" ] || continue
  res+=(-S "${d}res")
  pkgs+=("$(grep -o 'package="[^"]*"' "${d}AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
# aapt 10 rejects two aapt2-era idioms in AAR values: rewrite them in the exploded copies.
find "$T"/aar/*/res -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
# aapt 10 wants "@+id/" where an AAR layout names an id that is declared further down (material).
find "$T"/aar/*/res -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
mkdir -p "$T/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -I "$FW" -M "$BASE/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
