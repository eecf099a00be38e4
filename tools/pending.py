#!/usr/bin/env python3
"""Recomputes the pending list: the largest set of src/main/java files that compile together with stubs/
and the generated R (javac on an empty source path, so nothing excluded is pulled in), and writes the
rest into pom.xml's <excludes>. Run from the project's root after `mvn generate-sources`.
  python3 tools/pending.py           print the counts and the files that would newly come in
  python3 tools/pending.py --write   also rewrite the list in pom.xml
  python3 tools/pending.py --errors P print javac's errors (whole tree compiled) in the files whose path starts with P"""
import glob, os, re, subprocess, sys, tempfile

def sh(*a):
    return subprocess.run(a, capture_output=True, text=True)

cpfile = 'target/compile-classpath.txt'
if not os.path.exists(cpfile):
    sh('mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpfile)
cp = [p for p in open(cpfile).read().strip().split(':') if not p.endswith('.aar')]
cp += glob.glob('target/aar/*/classes.jar')
cp += glob.glob(os.path.expanduser('~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar'))
allf = sorted(glob.glob('src/main/java/**/*.java', recursive=True))
extra = sorted(glob.glob('stubs/**/*.java', recursive=True) + glob.glob('target/generated-sources/r/**/*.java', recursive=True))
pom = open('pom.xml').read()
current = set('src/main/java/' + x.replace('$$$$', '$$') for x in re.findall(r'<exclude>([^<]+)</exclude>', pom))
files = set(allf)
out = tempfile.mkdtemp(); empty = tempfile.mkdtemp()
errors = ''
while True:
    args = os.path.join(out, 'args')
    open(args, 'w').write('\n'.join('"%s"' % f for f in sorted(files) + extra))
    r = sh('javac', '-d', out, '-cp', ':'.join(cp), '-sourcepath', empty, '-implicit:none', '-proc:none', '-nowarn',
           '-Xmaxerrs', '1000000', '-encoding', 'UTF-8', '@' + args)
    if len(files) == len(allf):
        errors = r.stderr
    bad = set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error', r.stderr, re.M))
    outside = [b for b in bad if not b.startswith('src/main/java')]
    if outside or (r.returncode and not bad):
        print(r.stderr[-8000:]); sys.exit(1)
    if r.returncode == 0:
        break
    files -= bad
if '--errors' in sys.argv:
    prefix = sys.argv[sys.argv.index('--errors') + 1]
    print('\n'.join(b for b in re.split(r'\n(?=\S+\.java:\d+: )', errors) if b.startswith(prefix)))
    sys.exit(0)
pending = sorted(set(allf) - files)
print(f'{len(files)} of {len(allf)} compile; {len(pending)} pending (pom has {len(current)})')
for f in sorted(current - set(pending)):
    print('  in:', f)
for f in sorted(set(pending) - current):
    print('  OUT (was in):', f)
if '--write' in sys.argv:
    lines = ''.join('            <exclude>%s</exclude>\n' % f[len('src/main/java/'):].replace('$$', '$$$$') for f in pending)
    pom = re.sub(r'(<excludes>\n)(?:\s*<exclude>[^<]*</exclude>\n)*', lambda m: m.group(1) + lines, pom)
    open('pom.xml', 'w').write(pom)
