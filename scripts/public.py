"""Build helper for scripts/resources.sh (aapt v1).

macros DIR: inlines the aapt2-only <macro> values of the unpacked AARs' resources.
public R.java RES OUT: writes OUT/public.xml, giving each resource of RES that the committed R class
names that class's id, and OUT/ids.xml declaring the ids that RES's layouts create.
"""
import glob
import os
import re
import sys


def macros(top):
    files = glob.glob(os.path.join(top, '*/res/**/*.xml'), recursive=True)
    found = {}
    for f in files:
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
            found[name] = value.strip()
    if not found:
        return
    for f in files:
        text = open(f, encoding='utf-8').read()
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        new = re.sub(r'@macro/([\w.]+)', lambda m: found[m.group(1)], new)
        if new != text:
            open(f, 'w', encoding='utf-8').write(new)


def public(r_java, res, out):
    committed = {}
    kind = None
    for line in open(r_java, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
        m = re.match(r'\s*public static int (\w+) = (\d+);', line)
        if m and kind in ('color', 'dimen', 'drawable', 'id', 'layout', 'string', 'style', 'xml'):
            committed[(kind, m.group(1))] = int(m.group(2))
    defined = set()
    for f in glob.glob(os.path.join(res, '*/*')):
        folder = os.path.basename(os.path.dirname(f)).split('-')[0]
        text = open(f, encoding='utf-8', errors='ignore').read() if f.endswith('.xml') else ''
        if folder == 'values':
            for kind, name in re.findall(r'<(color|dimen|string|style|drawable)\s+name="([^"]+)"', text):
                defined.add((kind, name.replace('.', '_')))
            for kind, name in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
                defined.add((kind, name))
        else:
            defined.add((folder, os.path.splitext(os.path.splitext(os.path.basename(f))[0])[0]))
        if folder == 'layout':
            defined.update(('id', name) for name in re.findall(r'"@\+id/(\w+)"', text))
    pinned = sorted(k for k in committed if k in defined)
    names = {}
    for f in glob.glob(os.path.join(res, 'values*/*.xml')):
        for name in re.findall(r'<style\s+name="([^"]+)"', open(f, encoding='utf-8').read()):
            names[('style', name.replace('.', '_'))] = name
    with open(os.path.join(out, 'public.xml'), 'w', encoding='utf-8') as p:
        p.write('<resources>\n')
        for kind, name in pinned:
            p.write('    <public type="%s" name="%s" id="0x%08x"/>\n'
                    % (kind, names.get((kind, name), name), committed[(kind, name)]))
        p.write('</resources>\n')
    with open(os.path.join(out, 'ids.xml'), 'w', encoding='utf-8') as p:
        p.write('<resources>\n')
        for kind, name in pinned:
            if kind == 'id':
                p.write('    <item type="id" name="%s"/>\n' % name)
        p.write('</resources>\n')


if __name__ == '__main__':
    if sys.argv[1] == 'macros':
        macros(sys.argv[2])
    else:
        public(*sys.argv[2:5])
