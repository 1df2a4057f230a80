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
# The set-up the runtime expects of its start, as name/value arguments before the given ones: the
# machine's architecture and the settings of launchpad/java.properties (name=value) and
# launchpad/launchpadEnv (name value; a Test or Quick test export writes LaunchPadTest true there).
n=$#
set -- "$@" LaunchPadArch "$(sh launchpad/SetArchitecture.sh)"
for f in java.properties launchpadEnv; do
  [ -f launchpad/$f ] && while IFS='= ' read -r name value; do
    case $name in ''|\#*) ;; *) set -- "$@" "$name" "$value";; esac
  done < launchpad/$f
done
while [ $n -gt 0 ]; do set -- "$@" "$1"; shift; n=$((n - 1)); done
exec "$java" --add-opens java.desktop/javax.swing.text=ALL-UNNAMED \
  -cp "${cp#:}" com.ibm.eec.launchpad.runtime.Launchpad "$@"
