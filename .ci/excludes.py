#!/usr/bin/env python3
"""Rewrites the pom's <excludes>: compiles every source file with javac, drops the files that fail,
repeats until the rest compiles, then lists what is still out, per source root.
Run from the project's root after `mvn dependency:build-classpath -Dmdep.outputFile=target/cp.txt`.
Files named in KEEP_OUT (nested-class files held inline, project copies of library classes) stay out;
the second copies in src/second-copies/java are outside the roots."""
import os, re, subprocess, sys

KEEP_OUT = set(l.strip() for l in open('.ci/keep-out.txt') if l.strip() and not l.startswith('#'))
roots = ['src/main/java', 'stubs/src/main/java']
cp = open('target/cp.txt').read().strip()
files = [os.path.relpath(os.path.join(dp, f)) for r in roots for dp, dn, fn in os.walk(r) for f in fn if f.endswith('.java')]
cur = [f for f in files if f not in KEEP_OUT and not f.endswith('.2.java')]
while True:
    os.makedirs('target/excludes', exist_ok=True)
    open('target/excludes/files.txt', 'w').write('\n'.join(cur))
    subprocess.run(['rm', '-rf', 'target/excludes/classes'])
    p = subprocess.run(['javac', '-d', 'target/excludes/classes', '-cp', cp, '-sourcepath', '', '-implicit:none', '-nowarn',
                        '-Xmaxerrs', '1000000', '-encoding', 'UTF-8', '--add-exports', 'java.desktop/sun.swing=ALL-UNNAMED',
                        '--add-exports', 'java.desktop/sun.awt=ALL-UNNAMED', '-J-Xmx8g', '@target/excludes/files.txt'],
                       capture_output=True, text=True)
    open('target/excludes/errors.txt', 'w').write(p.stderr)
    bad = set(os.path.relpath(m) for m in re.findall(r'^(\S+\.java):\d+: error:', p.stderr, re.M))
    print('compiled', len(cur), 'files,', len(bad), 'with errors', flush=True)
    if p.returncode == 0 or not bad:
        break
    cur = [f for f in cur if f not in bad]
good = set(cur)
out = []
for r in roots:
    rel = [os.path.relpath(f, r) for f in files if f.startswith(r + '/')]
    kept_dirs = set()
    for f in rel:
        if os.path.join(r, f) in good:
            d = os.path.dirname(f)
            while d:
                kept_dirs.add(d)
                d = os.path.dirname(d)
    pats = set()
    for f in rel:
        if os.path.join(r, f) in good:
            continue
        d, top = os.path.dirname(f), None
        while d and d not in kept_dirs:
            top, d = d, os.path.dirname(d)
        if top:
            pats.add(top + '/**')
        elif not any(os.path.join(r, x) in good for x in rel if os.path.dirname(x) == os.path.dirname(f)):
            pats.add(os.path.dirname(f) + '/*.java')
        else:
            pats.add(f)
    ex = ''.join('\n              <exclude>%s</exclude>' % p for p in sorted(pats))
    out.append('            <resource>\n              <directory>%s</directory>\n              <excludes>%s\n              </excludes>\n            </resource>' % (r, ex))
pom = open('pom.xml').read()
pom = re.sub(r'<!--EXCLUDES-->.*<!--/EXCLUDES-->', lambda m: '<!--EXCLUDES-->\n' + '\n'.join(out) + '\n            <!--/EXCLUDES-->', pom, flags=re.S)
open('pom.xml', 'w').write(pom)
