#!/usr/bin/env python3
"""Unpacks the AARs Maven resolved, compiles resources with Debian's aapt and writes Robolectric's test config."""
import os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
t = os.path.join(base, 'target')
def listed(name):
    s = open(os.path.join(t, name)).read().strip()
    return [p for p in s.split(os.pathsep) if p.endswith('.aar')]
main = listed('aar-main.txt')
test = [a for a in listed('aar-test.txt') if a not in main]
work = os.path.join(t, 'aars')
shutil.rmtree(work, ignore_errors=True)
res, pkgs = [], []
for aar, out in [(a, 'classes') for a in main] + [(a, 'test-classes') for a in test]:
    d = os.path.join(work, os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(d)
    libs = os.path.join(d, 'libs')
    jars = ['classes.jar'] + (['libs/' + n for n in sorted(os.listdir(libs)) if n.endswith('.jar')] if os.path.isdir(libs) else [])
    for j in jars:
        if os.path.exists(os.path.join(d, j)):
            with zipfile.ZipFile(os.path.join(d, j)) as z:
                z.extractall(os.path.join(t, out), [n for n in z.namelist() if n != 'META-INF/MANIFEST.MF'])
    r = os.path.join(d, 'res')
    if out == 'test-classes' or not os.path.isdir(r) or not os.listdir(r):
        continue
    for v in os.listdir(r):
        if not v.startswith('values'):
            continue
        for f in os.listdir(os.path.join(r, v)):
            p = os.path.join(r, v, f)
            s = open(p, encoding='utf-8').read()
            s = re.sub(r'<id\s+name=', '<item type="id" name=', s)
            s = re.sub(r'<attr\b[^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), s)
            open(p, 'w', encoding='utf-8').write(s)
    res.append(r)
    m = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read())
    if m and m.group(1) not in pkgs:
        pkgs.append(m.group(1))
gen = os.path.join(t, 'generated-sources', 'r')
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
assets = os.path.join(base, 'src/main/assets')
if not os.path.isdir(assets):
    assets = os.path.join(t, 'assets')
    os.makedirs(assets, exist_ok=True)
manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
apk = os.path.join(t, 'resources.ap_')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest]
for r in [os.path.join(base, 'src/main/res')] + res:
    if os.path.isdir(r):
        cmd += ['-S', r]
cmd += ['-A', assets, '-I', '/usr/share/android-framework-res/framework-res.apk',
        '--custom-package', 'com.lxzj.map.mfqjdt',
        '-J', gen, '--output-text-symbols', t, '-F', apk]
subprocess.run(cmd, check=True)
# Each AAR package's R extends the app's R classes: the JVM resolves inherited static fields, so AAR code finds its ids.
rj = os.path.join(gen, 'com/lxzj/map/mfqjdt/R.java')
s = re.sub(r'public static final class (\w+)', r'public static class \1', open(rj, encoding='utf-8').read())
open(rj, 'w', encoding='utf-8').write(s)
kinds = re.findall(r'public static class (\w+)', s)
for p in pkgs:
    os.makedirs(os.path.join(gen, *p.split('.')), exist_ok=True)
    with open(os.path.join(gen, *p.split('.'), 'R.java'), 'w') as f:
        f.write('package %s;\npublic final class R {\n%s}\n' % (p, ''.join(
            '    public static final class %s extends com.lxzj.map.mfqjdt.R.%s {}\n' % (k, k) for k in kinds)))
cfg = os.path.join(t, 'test-classes', 'com', 'android', 'tools')
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\n'
            'android_custom_package=com.lxzj.map.mfqjdt\n' % (manifest, assets, apk))
