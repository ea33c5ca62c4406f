#!/usr/bin/env bash
# Developer check without Maven's shared target/ folder (several people at once).
#   build/dev.sh errors PREFIX...   compile the whole tree (all of src/main/java, stubs/java, R) into a
#                                  scratch folder and print the errors of files under the given prefixes
#                                  (paths relative to the project root); the last line counts them.
#   build/dev.sh test NAME TESTCLASS...  make R and the resources apk, compile main (what the pom excludes stays
#                                  out) and src/test/java into /tmp/dev-NAME, then run the given test classes with
#                                  JUnit under Robolectric, in a network namespace of their own with a fresh
#                                  replacement server (COMPILE_ONLY=1: stop after compiling).
# Needs one `mvn -q generate-sources` (or `mvn test`) run before, for R, the AAR classes and the class path.
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd); t="$root/target"
[ -s "$t/classpath.txt" ] || (cd "$root" && mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >/dev/null)
cp="$(cat "$t/classpath.txt"):$t/aar-classes/main"
case "$1" in
errors)
  shift; out=$(mktemp -d)
  find "$root/src/main/java" "$root/stubs/java" "$t/generated-sources/r" -name '*.java' > "$out/files"
  javac -J-Xmx6g -d "$out" -proc:none -encoding UTF-8 -nowarn -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW --release 8 -implicit:none \
    -sourcepath "$t/empty-sourcepath" -cp "$cp" @"$out/files" > "$out/log" 2>&1
  pat=$(printf '|%s' "$@"); pat="${pat:1}"
  grep -E "^($root/)?($pat)[^:]*:[0-9]+: error" -A2 "$out/log" | sed "s#$root/##"
  echo "errors under $*: $(grep -cE "^($root/)?($pat)[^:]*:[0-9]+: error" "$out/log"); whole tree: $(grep -c ': error' "$out/log")"
  rm -rf "$out";;
test)
  name=$2; shift 2; out=/tmp/dev-$name; rm -rf "$out"; mkdir -p "$out/main" "$out/test"
  python3 - "$root" > "$out/files" <<'PY'
import sys,re,os,fnmatch
root=sys.argv[1]; pom=open(root+'/pom.xml').read()
ex=re.findall(r'<exclude>([^<]+)</exclude>',pom.split('<excludes>')[1].split('</excludes>')[0]) if '<excludes>' in pom else []
def rx(p): return re.compile('^'+re.escape(p).replace(r'\*\*/','(.*/)?').replace(r'\*\*','.*').replace(r'\*','[^/]*').replace(r'\?','.')+'$')
ex=[rx(e) for e in ex]
for base in (root+'/src/main/java',root+'/stubs/java',root+'/target/generated-sources/r'):
    for dp,dn,fn in os.walk(base):
        for f in fn:
            if f.endswith('.java'):
                rel=os.path.relpath(os.path.join(dp,f),base)
                if not any(e.match(rel) for e in ex): print(os.path.join(dp,f))
PY
  # R and the resources apk of this run's own (so that res/ edits by others can't shift the ids under it)
  mkdir -p "$out/r" "$out/test/com/android/tools"
  res=(-S "$root/src/main/res"); pkgs="com.dortavel.library:com.dortavel.nimim"
  for d in "$t/aars/main"/*/; do
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pkgs="$pkgs:$p"
  done
  aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" -A "$root/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk --custom-package com.dortavel.decoration --extra-packages "$pkgs" \
    -J "$out/r" -F "$out/resources.ap_" || exit 1
  printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.dortavel.decoration\n' \
    "$root/src/main/AndroidManifest.xml" "$out/resources.ap_" > "$out/test/com/android/tools/test_config.properties"
  grep -v "$t/generated-sources/r" "$out/files" > "$out/files2"; find "$out/r" -name '*.java' >> "$out/files2"
  javac -J-Xmx3g -d "$out/main" -proc:none -encoding UTF-8 -nowarn -Xmaxerrs 500 --release 8 -implicit:none \
    -sourcepath "$t/empty-sourcepath" -cp "$cp" @"$out/files2" || exit 1
  find "$root/src/test/java" -name '*.java' > "$out/tfiles"
  tcp="$out/main:$cp:$t/aar-classes/test:$t/test-classes"
  javac -J-Xmx2g -d "$out/test" -proc:none -encoding UTF-8 -nowarn --release 8 -cp "$tcp" @"$out/tfiles" || exit 1
  [ -d "$root/src/test/resources" ] && cp -r "$root/src/test/resources/." "$out/test/"
  [ -n "${COMPILE_ONLY:-}" ] && exit 0
  # in a network namespace of its own, with a fresh replacement server on its 127.0.0.1:18080
  export root out tcp
  unshare -n bash -c 'ip link set lo up; python3 "$root/stubs/server/server.py" > "$out/server.log" 2>&1 & spid=$!
    for i in $(seq 1 50); do (echo > /dev/tcp/127.0.0.1/18080) 2>/dev/null && break; sleep 0.2; done
    java -Xmx3g -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED -cp "$out/test:$tcp" \
      org.junit.runner.JUnitCore "$@"; rc=$?; kill $spid; exit $rc' dev "$@";;
esac
