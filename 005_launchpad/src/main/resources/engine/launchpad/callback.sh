#!/bin/sh
# callback.sh <return code file> <program> [arguments]: runs the program, then writes its exit
# code to the file, which the launchpad waits on to run the program's callback.
rc=$1
shift
"$@"
echo $? > "$rc"
