#!/usr/bin/env bash
# Development aid: compiles every source (src/main/java, stubs/java, R) with
# javac, ignoring the build's exclude list, to list what is still missing.
# Needs one `mvn generate-sources` first. Output: target/javac-all.log
cd "$(dirname "$0")/.." || exit 1
[ -f target/cp.txt ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
find src/main/java stubs/java target/generated-sources target/apklib-src -name '*.java' > target/all-sources.txt
rm -rf target/javac-all && mkdir -p target/javac-all
javac --release 8 -proc:none -nowarn -encoding UTF-8 -Xmaxerrs 100000 -d target/javac-all \
  -cp "$(cat target/cp.txt):target/classes" @target/all-sources.txt > target/javac-all.log 2>&1
echo "$(grep -c 'error:' target/javac-all.log) errors (target/javac-all.log)"
