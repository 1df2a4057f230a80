#!/bin/sh
# Stand-in for the password checker that the checker's discovery copies to a target:
#   checkpassword.sh <user> <password>   exit 0 when the password is the user's, 1 when not, 2 when
# the user is unknown or the check cannot be made here (no readable /etc/shadow or no openssl).
entry=$(grep "^$1:" /etc/shadow 2>/dev/null) || exit 2
hash=$(echo "$entry" | cut -d: -f2)
id=$(echo "$hash" | cut -d'$' -f2)
salt=$(echo "$hash" | cut -d'$' -f3)
command -v openssl >/dev/null || exit 2
[ "$(openssl passwd -"$id" -salt "$salt" "$2" 2>/dev/null)" = "$hash" ] && exit 0
exit 1
