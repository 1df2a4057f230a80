#!/bin/sh
# Stand-in for the CIT registry scanner: wscanreg.sh -c <config> -o <file> writes the software
# installed on this machine (its Debian or RPM packages) as XML records of Id, Name, Version and
# InstallPath.
while [ $# -gt 0 ]; do case $1 in -o) out=$2; shift 2;; *) shift;; esac; done
[ -n "$out" ] || exit 2
{
  echo '<?xml version="1.0" encoding="UTF-8"?>'
  echo '<RegistryScan>'
  if command -v dpkg-query >/dev/null; then
    dpkg-query -W -f='${Package}\t${Version}\n' 2>/dev/null
  elif command -v rpm >/dev/null; then
    rpm -qa --qf '%{NAME}\t%{VERSION}\n' 2>/dev/null
  fi | sed -e 's/&/\&amp;/g' -e 's/</\&lt;/g' | while IFS='	' read -r pkg ver; do
    echo "<Product><Id>$pkg</Id><Name>$pkg</Name><Version>$ver</Version><InstallPath>/usr</InstallPath></Product>"
  done
  echo '</RegistryScan>'
} > "$out"
