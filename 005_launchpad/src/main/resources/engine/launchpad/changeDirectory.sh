#!/bin/sh
# changeDirectory.sh <directory> <program> [arguments]: runs the program in that directory.
cd "$1" || exit 1
shift
exec "$@"
