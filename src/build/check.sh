#!/usr/bin/env bash
# Compile check for work in progress: javac over the named files/dirs with the build's class path.
# Usage: src/build/check.sh OUTDIR FILE|DIR...   (needs target/cp.txt, written by the build setup)
set -uo pipefail
BASE=$(cd "$(dirname "$0")/../.." && pwd); OUT=$1; shift
mkdir -p "$OUT"; cd "$BASE"
files=$(for a in "$@"; do if [ -d "$a" ]; then find "$a" -name '*.java'; else echo "$a"; fi; done)
javac -nowarn -encoding UTF-8 -Xmaxerrs 2000 -proc:none -d "$OUT" -cp "$(cat target/cp.txt)" \
  -sourcepath stubs/java:src/main/java:target/check-r $files
