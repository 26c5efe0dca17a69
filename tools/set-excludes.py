#!/usr/bin/env python3
"""Development aid: writes the compiler's exclude list in pom.xml from a file of paths
(one per line, relative to the repository root, e.g. src/main/java/com/x/A.java)."""
import re, sys
paths = [l.strip() for l in open(sys.argv[1]) if l.strip()]
rel = sorted(re.sub(r"^(src/main/java|stubs/java)/", "", p) for p in paths)
pom = open("pom.xml", encoding="utf-8").read()
body = "".join("            <exclude>%s</exclude>\n" % r for r in rel)
pom = re.sub(r"(<excludes>\n).*?(\s*</excludes>)", lambda m: m.group(1) + body + "          </excludes>", pom, flags=re.S)
open("pom.xml", "w", encoding="utf-8").write(pom)
print(len(rel), "excluded")
