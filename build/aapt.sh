#!/usr/bin/env bash
# Unpacks the AARs' classes into target/classes and makes the R classes and the resource apk
# with Debian's aapt (called by pom.xml in phase generate-sources).
set -euo pipefail
root=$1; fwres=$2; t=$root/target
mkdir -p "$t/classes" "$t/generated-sources/r"
pkgs=(); resdirs=()
for d in "$t"/aars/*/; do
  a=$(ls "$d"*.aar 2>/dev/null | head -n 1) || true
  [ -n "$a" ] || continue
  [ -f "$d/AndroidManifest.xml" ] || (cd "$d" && unzip -qo "$a")
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes" -x 'META-INF/*'; done
  [ -d "$d/res" ] && resdirs+=(-S "${d%/}/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M "$root/src/main/AndroidManifest.xml" -I "$fwres" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  -S "$root/src/main/res" "${resdirs[@]}" "${assets[@]}"
