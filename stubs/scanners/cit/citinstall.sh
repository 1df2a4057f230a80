#!/bin/sh
# Stand-in for the CIT scanner installer that the checker's discovery copies to a target:
#   citinstall.sh i <name> -s <package> -d <dir> -n   installs the scanners into <dir>/bin
#   citinstall.sh r <name> -s <package> -d <dir>      removes <dir>
here=$(cd "$(dirname "$0")" && pwd)
action=$1; shift 2
while [ $# -gt 0 ]; do case $1 in -d) dir=$2; shift 2;; -s) shift 2;; *) shift;; esac; done
[ -n "$dir" ] || exit 2
case $action in
  i) mkdir -p "$dir/bin" && cp "$here"/wscanhw.sh "$here"/wscanreg.sh "$dir/bin/" && chmod 755 "$dir"/bin/*.sh ;;
  r) rm -rf "$dir" ;;
  *) exit 2 ;;
esac
