#!/usr/bin/env python3
"""Pins the resource ids that the code writes as numbers (app.di.ResourceIds, ColorResources, ...).

Reads every `name = 0x7f......;` (or decimal) constant under the given source dir, and the resource
names that the res dirs define. Writes values/public.xml (one <public> per constant whose resource
exists; every id name is declared too, in values/ids.xml) into the output res dir, which aapt reads
first, so the built R carries the same numbers as the holders.
Usage: res_ids.py <src dir> <out res dir> <res dir>...
"""
import os, re, sys

# 0x01 (anim, AnimRes) stays unpinned: aapt1 gives type 1 to attr ("First type is not attr!").
TYPES = {0x05: "bool", 0x06: "color", 0x07: "dimen", 0x09: "id", 0x0a: "integer",
         0x0d: "menu", 0x0f: "navigation", 0x10: "plurals", 0x15: "xml"}
CONST = re.compile(r"^\s*(?:(?:public|private|protected|static|final)\s+)*(?:int\s+)?([A-Za-z_]\w*)\s*=\s*"
                   r"(0x7[fF][0-9a-fA-F]{6}|21\d{8})\s*;", re.M)
VALUE = re.compile(r'<(?:(\w+)|item)\b([^>]*?)\bname="([^"]+)"([^>]*)>')

def constants(src):
    found = {}
    for root, _, files in os.walk(src):
        for f in files:
            if f.endswith(".java") or f.endswith(".kt"):
                with open(os.path.join(root, f), encoding="utf-8", errors="replace") as h:
                    for name, v in CONST.findall(h.read()):
                        v = int(v, 0)
                        t = TYPES.get((v >> 16) & 0xff)
                        if t:
                            found[(t, name)] = v
    return found

def defined(res_dirs):
    names = set()
    for res in res_dirs:
        if not os.path.isdir(res):
            continue
        for d in os.listdir(res):
            kind = d.split("-")[0]
            path = os.path.join(res, d)
            for f in os.listdir(path):
                if kind != "values":
                    names.add((kind, f.split(".")[0]))
                if kind == "values" or f.endswith(".xml"):
                    with open(os.path.join(path, f), encoding="utf-8", errors="replace") as h:
                        text = h.read()
                    if kind == "values":
                        for tag, a, name, b in VALUE.findall(text):
                            t = re.search(r'type="(\w+)"', a + b)
                            names.add((t.group(1) if t else tag, name))
                    for name in re.findall(r'"@\+id/([\w.]+)"', text):
                        names.add(("id", name))
    return names

def main():
    src, out, res_dirs = sys.argv[1], sys.argv[2], sys.argv[3:]
    consts = constants(src)
    have = defined(res_dirs)
    os.makedirs(os.path.join(out, "values"), exist_ok=True)
    ids, pub = [], []
    for (t, name), v in sorted(consts.items(), key=lambda kv: kv[1]):
        if t == "id":
            ids.append(f'  <item type="id" name="{name}"/>')
        elif (t, name) not in have:
            continue
        pub.append(f'  <public type="{t}" name="{name}" id="0x{v:08x}"/>')
    for f, lines in (("ids.xml", ids), ("public.xml", pub)):
        with open(os.path.join(out, "values", f), "w") as h:
            h.write("<resources>\n" + "\n".join(lines) + "\n</resources>\n")

main()
