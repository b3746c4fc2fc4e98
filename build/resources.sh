#!/usr/bin/env bash
# Unpacks the aar libraries onto the class path and makes R and the resource apk with Debian's aapt.
set -euo pipefail
target=$1 framework=$2
libs=$target/aar-libs
rm -rf "$libs" && mkdir -p "$libs" "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r"
res=() packages=()
for aar in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  dir=$libs/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  classes=$target/classes
  case "$aar" in */test-aars/*) classes=$target/test-aar-classes;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' || [ $? = 11 ]; fi
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -f "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
