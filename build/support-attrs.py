#!/usr/bin/env python3
"""Support AARs beside androidx and Material: an attr that androidx or Material also defines is
dropped where the support AAR defines it at top level, and made a plain reference inside its
styleables."""
import glob
import os
import re
import sys
import xml.etree.ElementTree as ET

root = sys.argv[1]
dirs = sorted(glob.glob(os.path.join(root, "*")))
androidx = [d for d in dirs if os.path.basename(d).startswith(("androidx.", "com.google.android.material"))]
support = [d for d in dirs if d not in androidx]


def values_files(d):
    return glob.glob(os.path.join(d, "res", "values*", "*.xml"))


names = set()
for d in androidx:
    for f in values_files(d):
        for el in ET.parse(f).getroot().iter("attr"):
            if el.get("format") or len(el):
                names.add(el.get("name"))

for d in support:
    stamp = os.path.join(d, ".attrs")
    if os.path.exists(stamp):
        continue
    for f in values_files(d):
        tree = ET.parse(f)
        top = tree.getroot()
        changed = False
        for el in list(top):
            if el.tag == "attr" and el.get("name") in names:
                top.remove(el)
                changed = True
            elif el.tag == "declare-styleable":
                for a in el.findall("attr"):
                    if a.get("name") in names and (a.get("format") or len(a)):
                        for c in list(a):
                            a.remove(c)
                        a.attrib.pop("format", None)
                        changed = True
        if changed:
            tree.write(f, encoding="utf-8", xml_declaration=True)
    open(stamp, "w").close()
