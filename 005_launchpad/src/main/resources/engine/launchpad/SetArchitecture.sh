#!/bin/sh
# Prints this machine's processor architecture for the launchpad runtime, named as the tooling's
# operating system page names it (a disk's compatible[top.ARCHITECTURE] lists those names).
case $(uname -m) in
  x86_64|amd64) echo AMD64;;
  i?86|x86) echo x86;;
  ia64) echo IA64;;
  ppc64*) echo PPC64;;
  ppc*) echo PPC32;;
  *) uname -m;;
esac
