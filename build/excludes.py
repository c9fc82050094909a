#!/usr/bin/env python3
"""Writes the exclusion list of pom.xml: compiles every source with javac, leaves out each file
that fails, until the rest compiles, and lists what is left out (a folder whose every file is out
stands as folder/**). Run `mvn -q generate-sources` first.
Usage: python3 build/excludes.py [--keep]   (--keep: start from the list in pom.xml)"""
import os, re, subprocess, sys, tempfile

ROOT = 'src/main/java/'
ROOTS = [ROOT, 'target/generated-sources/r/', 'stubs/java/']


def sources(root):
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith('.java'):
                yield os.path.join(d, f)


def classpath():
    out = tempfile.mktemp()
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.includeScope=compile',
                    '-Dmdep.outputFile=' + out], check=True, stdout=subprocess.DEVNULL)
    jars = [j for j in open(out).read().strip().split(':') if not j.endswith('.aar')]
    return ':'.join(jars + ['target/classes'])


def compilable(files, cp):
    outdir = tempfile.mkdtemp()
    while True:
        listing = tempfile.mktemp()
        open(listing, 'w').write('\n'.join(sorted(files)))
        r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '17', '-target', '17',
                            '-Xmaxerrs', '100000', '-proc:none', '-cp', cp, '-d', outdir, '@' + listing],
                           capture_output=True, text=True)
        bad = set(re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M))
        print('%d files, %d fail' % (len(files), len(bad)), flush=True)
        if not bad:
            return files
        files = files - bad


def write(out):
    gen = {os.path.relpath(d, 'target/generated-sources/r') for d, _, _ in os.walk('target/generated-sources/r')}
    allf = {}
    for d, _, fs in os.walk(ROOT):
        allf[os.path.relpath(d, ROOT)] = [f for f in fs if f.endswith('.java')]
    under = lambda d: [k for k in allf if k == d or k.startswith(d + '/')]
    whole = lambda d: not any(g == d or g.startswith(d + '/') for g in gen) and \
        all(os.path.join(k, f) in out for k in under(d) for f in allf[k]) and any(allf[k] for k in under(d))
    lines = []

    def walk(d):
        if d != '.' and whole(d):
            lines.append(d + '/**')
            return
        lines.extend(os.path.join(d, f) if d != '.' else f for f in sorted(allf.get(d, []))
                     if (os.path.join(d, f) if d != '.' else f) in out)
        for k in sorted(allf):
            if k != d and os.path.dirname(k) == ('' if d == '.' else d):
                walk(k)
    walk('.')
    pom = open('pom.xml').read()
    body = ''.join('                        <exclude>%s</exclude>\n' % l.replace('$', '$$') for l in lines)
    pom = re.sub(r'(<!-- EXCLUDES-BEGIN -->\n).*?(\s*<!-- EXCLUDES-END -->)',
                 lambda m: m.group(1) + body.rstrip('\n') + m.group(2), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
    print(len(lines), 'entries in the exclusion list')


def main():
    files = {f for r in ROOTS for f in sources(r)}
    if '--keep' in sys.argv:
        pats = re.findall(r'<exclude>(.*?)</exclude>', open('pom.xml').read())
        def listed(p):
            rel = p[len(ROOT):]
            return any(rel == x or (x.endswith('/**') and rel.startswith(x[:-2])) for x in pats)
        files = {f for f in files if not (f.startswith(ROOT) and listed(f))}
    kept = compilable(files, classpath())
    write({f[len(ROOT):] for f in sources(ROOT)} - {f[len(ROOT):] for f in kept if f.startswith(ROOT)})


main()
