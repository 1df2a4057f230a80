#!/bin/sh
# Starts the launchpad runtime on this disk with the Java on the PATH (or in $JAVA_HOME). The
# class path is the one launchpad/setClasspath.sh names, relative to launchpad/.
cd "$(dirname "$0")" || exit 1
CLASSPATH=lib/AZX_engine.jar:lib/AZC_ExpressLogger.jar:lib/js.jar
[ -f launchpad/setClasspath.sh ] && . launchpad/setClasspath.sh
cp=
for entry in $(echo "$CLASSPATH" | tr ':' ' '); do cp="$cp:launchpad/$entry"; done
exec "${JAVA_HOME:+$JAVA_HOME/bin/}java" --add-opens java.desktop/javax.swing.text=ALL-UNNAMED \
  -cp "${cp#:}" com.ibm.eec.launchpad.runtime.Launchpad "$@"
