#!/bin/sh
# Runs the compatibility checker in its home folder (004_itasca/target/classes, made by the build):
#   004_itasca/itasca.sh <input>.xml <output>.xml [-debug] [-html <file>]
# File arguments may be relative to the folder the command is run in.
home=$(cd "$(dirname "$0")/target/classes" && pwd) || exit 4
n=$#
while [ "$n" -gt 0 ]; do
  a=$1; shift
  case $a in -*) ;; *) a=$(realpath -m -- "$a") ;; esac
  set -- "$@" "$a"; n=$((n - 1))
done
cd "$home" && exec java -cp "$home:$(cat ../classpath.txt)" ${ITASCA_JAVA_OPTS} com.ibm.eec.itasca.ItascaMain "$@"
