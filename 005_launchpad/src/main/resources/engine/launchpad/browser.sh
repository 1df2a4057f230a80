#!/bin/sh
# Prints the path and then the name of a browser the launchpad may open pages in; nothing when
# there is none (the Java runtime shows the launchpad's own pages itself).
for b in firefox seamonkey mozilla; do
  p=$(command -v $b) && { echo "$p"; echo "$b"; exit 0; }
done
