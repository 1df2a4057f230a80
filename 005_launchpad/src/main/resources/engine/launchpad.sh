#!/bin/sh
# Starts the launchpad runtime on this disk with the Java on the PATH (or in $JAVA_HOME). The
# class path is the one launchpad/setClasspath.sh names, relative to launchpad/.
cd "$(dirname "$0")" || exit 1
CLASSPATH=lib/AZX_engine.jar:lib/AZC_ExpressLogger.jar:lib/js.jar
[ -f launchpad/setClasspath.sh ] && . launchpad/setClasspath.sh
cp=
for entry in $(echo "$CLASSPATH" | tr ':' ' '); do cp="$cp:launchpad/$entry"; done
java="${JAVA_HOME:+$JAVA_HOME/bin/}java"
# A Java launchpad project ships launchpad/noJRE.txt (its noJREFiles) for a machine without Java.
command -v "$java" >/dev/null || { cat launchpad/noJRE.txt 2>/dev/null; exit 1; }
exec "$java" --add-opens java.desktop/javax.swing.text=ALL-UNNAMED \
  -cp "${cp#:}" com.ibm.eec.launchpad.runtime.Launchpad "$@"
