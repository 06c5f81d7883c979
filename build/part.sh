#!/usr/bin/env bash
# Builds with the compiler excludes of some parts lifted, into a build folder of its own, so that
# a part can be worked on before its lines leave pom.xml.
# Usage: build/part.sh PART[,PART...] [maven goals and options]   (default goal: compile)
# Example: build/part.sh question,core,foundation compile -o   (PART "all" lifts every exclude)
# The build folder is target-FIRSTPART; javac's errors are in target-FIRSTPART/javac.log.
set -uo pipefail
cd "$(dirname "$0")/.."
parts=$1; shift
first=${parts%%,*}
pom=.pom-$first.xml
python3 - "$parts" "$pom" <<'PY'
import re, sys
parts = sys.argv[1].split(',')
out, skip = [], False
for line in open('pom.xml'):
    m = re.match(r'\s*<!-- (\w+) -->\s*$', line)
    if m:
        skip = m.group(1) in parts or 'all' in parts
    elif skip and '<exclude>' not in line:
        skip = False
    if not (skip and '<exclude>' in line):
        out.append(line)
open(sys.argv[2], 'w').write(''.join(out))
PY
[ $# -gt 0 ] || set -- compile
mvn -f "$pom" -B -Dbuild.dir="$PWD/target-$first" "$@" > "target-$first.log" 2>&1
rc=$?
grep -E '^\[ERROR\] /' "target-$first.log" | sed 's/^\[ERROR\] //' > "target-$first/javac.log" 2>/dev/null || true
echo "exit $rc; log: target-$first.log; $(grep -c 'java:\[' "target-$first/javac.log" 2>/dev/null || echo 0) javac errors in target-$first/javac.log"
exit $rc
