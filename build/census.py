#!/usr/bin/env python3
"""census, as ../shared/census but with javac running the Lombok processor, as the build does
(../shared/census runs -proc:none and so leaves out every user of a Lombok-made member).
FAST=1 also drops, each round, the files that name a failing file (fewer rounds, a few more left out).

census: which Java files of the project compile now, and what stops the rest.

Run from the project's root, after one `mvn -q -DskipTests compile` (or any build that
ran generate-sources), so that target/classes holds the AAR classes and
target/generated-sources holds R:

  python3 build/census.py            report only (one javac pass over every file)
  python3 build/census.py --fix      also find the largest set that compiles on its own
                                      (drops files with errors until none are left)
  python3 build/census.py --fix --pom  and write that set's complement into pom.xml
                                      between <!-- census:begin --> and <!-- census:end -->

Sources: every .java under src/main/java and stubs/ (and target/generated-sources).
Class path: `mvn dependency:build-classpath` plus target/classes with the project's own
classes taken out. javac runs with no -sourcepath, so a file that names an excluded class
fails here as it would in the build.
Writes target/census/: errors.txt (javac's output), report.txt, excluded.txt.
"""
import collections
import os
import re
import shutil
import subprocess
import sys

ROOTS = ["src/main/java", "stubs"]
OUT = "target/census"


def java_files():
    files = []
    for root in ROOTS:
        for d, _, names in os.walk(root):
            files += [os.path.join(d, n) for n in names if n.endswith(".java")]
    return sorted(files)


def generated_files():
    files = []
    for d, _, names in os.walk("target/generated-sources"):
        files += [os.path.join(d, n) for n in names if n.endswith(".java")]
    return files


def class_path(own):
    cp_file = os.path.abspath(os.path.join(OUT, "cp.txt"))
    subprocess.run(["mvn", "-q", "-o", "dependency:build-classpath", "-DincludeScope=compile", "-Dmdep.outputFile=" + cp_file],
                   check=False, stdout=subprocess.DEVNULL)
    if not os.path.exists(cp_file):
        subprocess.run(["mvn", "-q", "dependency:build-classpath", "-DincludeScope=compile", "-Dmdep.outputFile=" + cp_file], check=True)
    jars = open(cp_file).read().strip()
    lib = os.path.join(OUT, "libclasses")
    shutil.rmtree(lib, ignore_errors=True)
    if os.path.isdir("target/classes"):
        for d, _, names in os.walk("target/classes"):
            rel = os.path.relpath(d, "target/classes")
            for n in names:
                if not n.endswith(".class"):
                    continue
                top = n[:-6].split("$")[0]
                key = os.path.normpath(os.path.join(rel, top))
                if key in own:
                    continue
                os.makedirs(os.path.join(lib, rel), exist_ok=True)
                shutil.copy2(os.path.join(d, n), os.path.join(lib, rel, n))
    return jars + os.pathsep + lib


def own_keys(files):
    keys = set()
    for f in files:
        for root in ROOTS:
            if f.startswith(root + "/"):
                keys.add(os.path.normpath(f[len(root) + 1:-5].split(".")[0]))
    return keys


def javac(files, cp, extra=()):
    arg = os.path.join(OUT, "sources.txt")
    with open(arg, "w") as a:
        a.write("\n".join('"%s"' % f for f in files + generated_files()))
    shutil.rmtree(os.path.join(OUT, "out"), ignore_errors=True)
    r = subprocess.run(["javac", "-J-Xmx6g", "-XDshould-stop.ifError=FLOW", *extra, "-processorpath", os.path.expanduser("~/.m2/repository/org/projectlombok/lombok/1.18.34/lombok-1.18.34.jar"), "-implicit:none", "-nowarn", "-encoding", "UTF-8",
                        "-Xmaxerrs", "10000000", "-d", os.path.join(OUT, "out"), "-cp", cp, "@" + arg],
                       capture_output=True, text=True)
    return r.stdout + r.stderr


def errors_by_file(text):
    per = collections.Counter()
    symbols = collections.Counter()
    lines = text.splitlines()
    for i, l in enumerate(lines):
        m = re.match(r"^(.+\.java):\d+: error: (.*)", l)
        if m:
            per[os.path.relpath(m.group(1))] += 1
            if m.group(2).startswith(("cannot find symbol", "package")):
                for k in range(i + 1, min(i + 5, len(lines))):
                    s = re.match(r"^\s+symbol:\s+(.*)", lines[k])
                    if s:
                        symbols[s.group(1)] += 1
                        break
                if m.group(2).startswith("package"):
                    symbols[m.group(2)] += 1
    return per, symbols


def area(f):
    for root in ROOTS:
        if f.startswith(root + "/"):
            parts = f[len(root) + 1:].split("/")[:-1]
            return root + ":" + "/".join(parts[:4])
    return f


def globs(excluded, everything):
    """Folds the excluded files into dir/** where every file below dir (in every root) is excluded."""
    rel = lambda f: next(f[len(r) + 1:] for r in ROOTS if f.startswith(r + "/"))
    ex = {rel(f) for f in excluded}
    # generated sources (R) share the patterns: a folder holding one is never folded into dir/**
    gen = [os.path.relpath(f, "target/generated-sources").split("/", 1)[1] for f in generated_files()]
    all_rel = [rel(f) for f in everything] + gen
    below = collections.defaultdict(set)
    for f in all_rel:
        parts = f.split("/")
        for i in range(1, len(parts)):
            below["/".join(parts[:i])].add(f)
    full = {d for d, fs in below.items() if fs <= ex}
    out = set()
    for f in sorted(ex):
        parts = f.split("/")
        top = next(("/".join(parts[:i]) for i in range(1, len(parts)) if "/".join(parts[:i]) in full), None)
        out.add(top + "/**" if top else f)
    return sorted(out)


def write_pom(patterns):
    pom = open("pom.xml").read()
    m = re.search(r"([ \t]*)<!-- census:begin -->.*?<!-- census:end -->", pom, re.S)
    if not m:
        sys.exit("pom.xml has no <!-- census:begin --> ... <!-- census:end --> region inside <excludes>")
    ind = m.group(1)
    # Maven reads "$$" in a pom as "$": a '*' stands for the '$' of a file name such as A$$ViewBinder.java
    body = "".join(f"{ind}<exclude>{re.sub(r'[$]+', '*', p)}</exclude>\n" for p in patterns)
    pom = pom[:m.start()] + f"{ind}<!-- census:begin -->\n{body}{ind}<!-- census:end -->" + pom[m.end():]
    open("pom.xml", "w").write(pom)



def dependents_graph(files):
    """file -> files that name one of its classes (imports, same-package and qualified names)."""
    cls, pkgfiles, src = {}, collections.defaultdict(list), {}
    for f in files:
        t = open(f, encoding="utf-8", errors="replace").read()
        src[f] = t
        m = re.search(r"^\s*package\s+([\w.]+)\s*;", t, re.M)
        pk = m.group(1) if m else ""
        name = os.path.basename(f)[:-5].split(".")[0]
        cls.setdefault(pk + "." + name, f)
        pkgfiles[pk].append((name, f))
    ident = re.compile(r"\b[A-Z]\w*\b")
    rdeps = collections.defaultdict(set)
    for f, t in src.items():
        m = re.search(r"^\s*package\s+([\w.]+)\s*;", t, re.M)
        pk = m.group(1) if m else ""
        body = re.sub(r"//.*|/\*.*?\*/", "", t, flags=re.S)
        simple = {n: g for n, g in pkgfiles[pk]}
        deps = set()
        for q in re.findall(r"^\s*import\s+(?:static\s+)?([\w.]+(?:\.\*)?)\s*;", body, re.M):
            if q.endswith(".*"):
                for n, g in pkgfiles.get(q[:-2], []):
                    simple.setdefault(n, g)
                if q[:-2] in cls:
                    deps.add(cls[q[:-2]])
            else:
                parts = q.split(".")
                for i in range(len(parts), 0, -1):
                    c = ".".join(parts[:i])
                    if c in cls:
                        deps.add(cls[c]); simple[parts[i - 1]] = cls[c]; break
        for w in set(ident.findall(body)):
            if w in simple:
                deps.add(simple[w])
        deps.discard(f)
        for d in deps:
            rdeps[d].add(f)
    return rdeps


def main():
    fix = "--fix" in sys.argv
    os.makedirs(OUT, exist_ok=True)
    everything = java_files()
    cp = class_path(own_keys(everything))
    # javac skips annotation processing (Lombok) for the whole pass when a file has an error that
    # is found before processing and is no missing symbol: find those files with a -proc:only pass
    # and leave them out of the passes
    pre = javac(everything, cp, ("-proc:only",))
    dup = set()
    for m in re.finditer(r"^(.+\.java):\d+: error: (.*)", pre, re.M):
        if not re.match(r"(cannot find symbol|package .* does not exist)", m.group(2)):
            dup.add(m.group(1))
    if dup:
        print("left out before processing:", ", ".join(sorted(dup)), flush=True)
    text = javac([f for f in everything if f not in dup], cp)
    open(os.path.join(OUT, "errors.txt"), "w").write(text)
    per, symbols = errors_by_file(text)
    bad_first = set(per)
    report = [f"files: {len(everything)}; with errors: {len(per)}; errors: {sum(per.values())}", "",
              "errors by folder (files with errors / errors):"]
    by_area = collections.defaultdict(lambda: [0, 0])
    for f, n in per.items():
        by_area[area(f)][0] += 1
        by_area[area(f)][1] += n
    for a, (nf, ne) in sorted(by_area.items(), key=lambda x: -x[1][1])[:80]:
        report.append(f"  {nf:6} {ne:8}  {a}")
    report += ["", "most missing symbols:"] + [f"  {n:6}  {s}" for s, n in symbols.most_common(60)]
    ok = [f for f in everything if f not in bad_first and f not in dup]
    if fix:
        rdeps = dependents_graph(everything) if os.environ.get("FAST") else {}
        rounds = 0
        while True:
            rounds += 1
            text = javac(ok, cp)
            per_r, _ = errors_by_file(text)
            if not per_r:
                break
            stuck = [f for f in per_r if f not in ok]
            if stuck or "error" in text and not per_r:
                open(os.path.join(OUT, "errors-fix.txt"), "w").write(text)
                sys.exit("errors outside the project's sources stop the fix (see %s/errors-fix.txt): %s"
                         % (OUT, ", ".join(stuck)))
            drop = set(per_r)
            if os.environ.get("FAST"):
                todo = list(drop)
                while todo:
                    for g in rdeps.get(todo.pop(), ()):
                        if g not in drop:
                            drop.add(g); todo.append(g)
            ok = [f for f in ok if f not in drop]
            print(f"round {rounds}: dropped {len(per_r)}, {len(ok)} left", flush=True)
        report += ["", f"largest set that compiles on its own: {len(ok)} of {len(everything)} files ({rounds} rounds)"]
    excluded = sorted(set(everything) - set(ok))
    open(os.path.join(OUT, "excluded.txt"), "w").write("\n".join(excluded) + "\n")
    if fix and "--pom" in sys.argv:
        pats = globs(excluded, everything)
        write_pom(pats)
        report.append(f"pom.xml: {len(pats)} exclude patterns written")
    open(os.path.join(OUT, "report.txt"), "w").write("\n".join(report) + "\n")
    print("\n".join(report[:3] + report[3:40]))
    print(f"... full report in {OUT}/report.txt; javac output in {OUT}/errors.txt")


if __name__ == "__main__":
    main()
