#!/usr/bin/env bash
# Developer check without Maven's shared target/ folder (several people at once).
#   build/dev.sh errors PREFIX...   compile the whole tree (all of src/main/java, stubs/java, R) into a
#                                  scratch folder and print the errors of files under the given prefixes
#                                  (paths relative to the project root); the last line counts them.
#   build/dev.sh test NAME TESTCLASS...  compile main (what the pom excludes stays out) and src/test/java,
#                                  then run the given test classes with JUnit under Robolectric.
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
  javac -J-Xmx6g -d "$out/main" -proc:none -encoding UTF-8 -nowarn -Xmaxerrs 500 --release 8 -implicit:none \
    -sourcepath "$t/empty-sourcepath" -cp "$cp" @"$out/files" || exit 1
  find "$root/src/test/java" -name '*.java' > "$out/tfiles"
  tcp="$out/main:$cp:$t/aar-classes/test:$t/test-classes"
  javac -d "$out/test" -proc:none -encoding UTF-8 -nowarn --release 8 -cp "$tcp" @"$out/tfiles" || exit 1
  [ -d "$root/src/test/resources" ] && cp -r "$root/src/test/resources/." "$out/test/"
  java -Xmx4g -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED -cp "$out/test:$tcp" org.junit.runner.JUnitCore "$@";;
esac
