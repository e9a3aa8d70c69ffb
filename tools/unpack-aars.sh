#!/bin/bash
# Unpacks the AARs that Maven copied (target/aars/{main,test}): classes (and libs/*.jar) into
# target/aar-classes/<scope>, the rest (res, AndroidManifest.xml) into target/aars-unpacked/<scope>/<name>.
set -e
T="$1"
for scope in main test; do
  [ -d "$T/aars/$scope" ] || continue
  stamp="$T/aars-unpacked/$scope.stamp"
  if [ -f "$stamp" ] && [ -z "$(find "$T/aars/$scope" -newer "$stamp" -name '*.aar')" ]; then continue; fi
  rm -rf "$T/aars-unpacked/$scope" "$T/aar-classes/$scope"
  mkdir -p "$T/aars-unpacked/$scope" "$T/aar-classes/$scope"
  for aar in "$T/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$T/aars-unpacked/$scope/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/aar-classes/$scope" -x 'META-INF/*'
    done
  done
  touch "$stamp"
done
